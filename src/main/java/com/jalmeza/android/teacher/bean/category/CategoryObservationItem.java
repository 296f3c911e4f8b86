package com.jalmeza.android.teacher.bean.category;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * An observation point of a lesson plan with its answers; is_standard is 1 for a standard
 * observation and 0 for one that is not.
 */
public class CategoryObservationItem extends Entity {
    private String observation;
    private int is_standard;
    private List<OptionsBean> options;

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public int getIs_standard() {
        return is_standard;
    }

    public void setIs_standard(int is_standard) {
        this.is_standard = is_standard;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsBean> options) {
        this.options = options;
    }

    /**
     * One answer of the observation point; selected is 1 when it was picked.
     */
    public static class OptionsBean extends Entity {
        private String item;
        private int selected;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public int getSelected() {
            return selected;
        }

        public void setSelected(int selected) {
            this.selected = selected;
        }
    }
}
