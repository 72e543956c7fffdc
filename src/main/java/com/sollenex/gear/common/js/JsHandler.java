/*
 * Declares one no-argument method that returns a boolean; WebConfig keys implementations by string
 * in two maps.
 */
package com.sollenex.gear.common.js;

public interface JsHandler{ boolean intercept(); }
