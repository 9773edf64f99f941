package com.vallevel.rbt.baseline.detailedmvp;

/**
 * A music tune's detail screen.
 */
public class MusicSingleActivity extends BaseSingleContentActivity {
}
