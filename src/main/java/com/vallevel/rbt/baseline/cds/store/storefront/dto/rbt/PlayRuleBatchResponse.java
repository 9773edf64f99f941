package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a batch of play rules: the rules set and the ones refused.
 */
public class PlayRuleBatchResponse implements Serializable {

    private List<PlayRule> playRule;
    private List<PlayRuleError> playRuleError;

    public PlayRuleBatchResponse() {
        playRule = new ArrayList<>();
        playRuleError = new ArrayList<>();
    }

    public List<PlayRule> getPlayRule() {
        return playRule;
    }

    public List<PlayRuleError> getPlayRuleError() {
        return playRuleError;
    }
}
