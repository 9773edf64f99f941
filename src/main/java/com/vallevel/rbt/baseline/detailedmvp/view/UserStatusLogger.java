package com.vallevel.rbt.baseline.detailedmvp.view;

/**
 * The log tag under which the user's status checks (new, active) are written.
 */
public class UserStatusLogger {
}
