package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of removing callers from a tone: for each caller, its status ("SUCCESS" or
 * "FAILURE"), and the errors of the ones that failed.
 */
public class DeletePlayRuleBatchEvent extends BaseEvent {

    private final RemovedCallers dto;

    public DeletePlayRuleBatchEvent(Constants.Result result, RemovedCallers dto) {
        super(result);
        this.dto = dto;
    }

    public RemovedCallers getmDto() {
        return dto;
    }

    /**
     * The callers of one song whose play rules were removed.
     */
    public static class RemovedCallers {
        private final String songId;
        private final List<String> status = new ArrayList<>();
        private final List<String> callers = new ArrayList<>();
        private final List<PlayRuleError> errors = new ArrayList<>();

        public RemovedCallers(String songId) {
            this.songId = songId;
        }

        public String getSongId() {
            return songId;
        }

        public List<String> getStatus() {
            return status;
        }

        public List<String> getCallers() {
            return callers;
        }

        public List<PlayRuleError> getErrors() {
            return errors;
        }
    }
}
