/*
 * Holds one label string that TaskHomeAdapter binds to TaskSubTitleHolder for type 1002.
 */
package com.veltevio.gpgame.module.task.model;

public class TaskLabel {
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
