package com.cylaria.xhlx.bean;

/**
 * Basic-information record of a user; no field of it is read yet.
 */
public class UserAuthenticationInfoBean {
}
