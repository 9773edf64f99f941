package com.vallevel.rbt.baseline.account;

import java.io.Serializable;

/**
 * A song price that comes with a subscription.
 */
public class SongPrices implements Serializable {
}
