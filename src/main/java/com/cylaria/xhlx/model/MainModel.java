/*
 * Empty model class implementing the IMianModel marker, with no state or behaviour.
 */
package com.cylaria.xhlx.model;

@SuppressWarnings("unused")
public class MainModel implements IMianModel {
}
