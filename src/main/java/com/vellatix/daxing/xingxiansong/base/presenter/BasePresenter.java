package com.vellatix.daxing.xingxiansong.base.presenter;

/**
 * Common superclass of the MVP presenters. It declares nothing: each presenter lists its own
 * requests.
 */
public abstract class BasePresenter {
}
