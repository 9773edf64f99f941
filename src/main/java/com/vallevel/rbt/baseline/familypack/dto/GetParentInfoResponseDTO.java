package com.vallevel.rbt.baseline.familypack.dto;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The parent's family pack: the children added, and how many more may be added of the total.
 */
public class GetParentInfoResponseDTO implements Serializable {

    private ArrayList<ChildInfo> childs;
    private int countLeft;
    private int totalCount;

    public ArrayList<ChildInfo> getChilds() {
        return childs;
    }

    public int getCountLeft() {
        return countLeft;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * A child of the family pack.
     */
    public static class ChildInfo implements Serializable {
        private String msisdn;
        private String status;

        public String getMsisdn() {
            return msisdn;
        }

        public String getStatus() {
            return status;
        }
    }
}
