package com.vellatix.daxing.xingxiansong.model;

/**
 * One step of an order's track; the same bean as LogisticsModel.
 */
public class OrderTrackingModel extends LogisticsModel {

    private static final long serialVersionUID = 1L;
}
