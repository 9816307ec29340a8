// Stand-in for com.fpx.mvpdesign.IBaseView (MVP view marker of an unserved library), written from its callers.
package com.fpx.mvpdesign;

public interface IBaseView {
}
