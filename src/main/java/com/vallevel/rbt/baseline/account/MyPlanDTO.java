package com.vallevel.rbt.baseline.account;

import java.io.Serializable;

/**
 * The "myplan" part of the app config.
 */
public class MyPlanDTO implements Serializable {
}
