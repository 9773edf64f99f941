/*
 * Holds one global offer as read from JSON by Gson and orders offers by their string index so
 * lists can be sorted for display. Two fields take different JSON names through SerializedName,
 * and the rest use their field names.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class GlobalOfferConfigDTO implements Comparable<GlobalOfferConfigDTO> {

    @SerializedName("buttonlabel")
    private String buttonLabel;

    private String description;

    @SerializedName("dialernumber")
    private String dialNumber;

    private String index;

    private String title;

    /**
     * buttonLabel is not a parameter, so it stays null unless setButtonLabel is called or Gson
     * fills it.
     */
    public GlobalOfferConfigDTO(String index, String title, String desc, String dialerNumber) {
        this.title = title;
        this.description = desc;
        this.dialNumber = dialerNumber;
        this.index = index;
    }

    @Override
    public int compareTo(GlobalOfferConfigDTO other) {
        int resultIndex = -1;
        try {
            // Both indexes numeric gives their difference, for example "2" against "5" gives -3,
            // so "2" sorts first.
            resultIndex = Integer.parseInt(getIndex()) - Integer.parseInt(other.getIndex());
        } catch (Exception e) {
            // A missing or non-numeric index sorts after the numeric ones, and two such are equal.
            resultIndex = Boolean.compare(!isNumeric(getIndex()), !isNumeric(other.getIndex()));
        }
        return resultIndex;
    }

    private static boolean isNumeric(String index) {
        return index != null && index.matches("-?\\d+");
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public String getDescription() {
        return description;
    }

    public String getDialNumber() {
        return dialNumber;
    }

    public String getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDialNumber(String dialNumber) {
        this.dialNumber = dialNumber;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
