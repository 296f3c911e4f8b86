package com.jalmeza.android.teacher.bean.tools;

import com.jalmeza.android.teacher.bean.Entity;

import java.util.List;

/**
 * An observation point of a lesson plan, with the answers a teacher picks from.
 */
public class ObserverNoteObserverItem extends Entity {
    private String observation_id;
    private String observation;
    private List<OptionsEntity> options;

    public String getObservation_id() {
        return observation_id;
    }

    public void setObservation_id(String observation_id) {
        this.observation_id = observation_id;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public List<OptionsEntity> getOptions() {
        return options;
    }

    public void setOptions(List<OptionsEntity> options) {
        this.options = options;
    }

    /**
     * One answer of an observation point. sort is numeric text, unique within the point; selected
     * is null when the server says nothing about it.
     */
    public static class OptionsEntity extends Entity {
        private String observation_item_id;
        private String item;
        private String sort;
        private Boolean selected;

        public String getObservation_item_id() {
            return observation_item_id;
        }

        public void setObservation_item_id(String observation_item_id) {
            this.observation_item_id = observation_item_id;
        }

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public Boolean isSelected() {
            return selected;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }
    }
}
