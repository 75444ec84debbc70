/*
 * Holds the name that TaskListAdapter binds to GPTaskGameTrialDescriptionHolder for type 102.
 */
package com.veltevio.gpgame.module.task.model;

public class TaskTitle {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
