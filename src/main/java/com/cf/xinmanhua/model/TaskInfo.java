/*
 * Holds a task and its SubTasks with their states and counts. SubTask is an inner, not static,
 * class, so each one is created from a TaskInfo instance; both levels keep taskStatus and status
 * apart.
 */
package com.cf.xinmanhua.model;

/**
 * A task of the task centre with its sub-tasks, as the server lists them (see TaskListParser).
 */
public class TaskInfo {
    /** A task's state; the server sends the ordinal. */
    public enum TaskState {
        /**
         * Declaration order is what matters: Incomplete has ordinal 0 and Complete 1.
         */
        Incomplete, Complete
    }

    /** What a sub-task asks for; the server sends the ordinal + 1 ("subaction"). */
    public enum TaskType {
        /**
         * Read is subaction 1, Comment 2, Share 3 and Modify 4, so reordering the constants
         * changes the mapping.
         */
        Read, Comment, Share, Modify
    }

    public String name;
    public int tid;
    public int award;
    public int autoDraw;
    public int subTaskDraw;
    public String description;
    public TaskState taskStatus;
    /** Complete once the award has been received. */
    public TaskState status;
    public int completeCount;
    public int leftCount;
    /**
     * One entry per step of the task.
     */
    public SubTask[] subTasks;

    /** One step of a task. */
    public class SubTask {
        public String name;
        public int subTid;
        public String description;
        public TaskType action;
        public int frequency;
        public int award;
        public String cover;
        public TaskState taskStatus;
        public TaskState status;
        public int completeCount;
        public int leftCount;
        public int time;
        public int startTime;
        public int endTime;
        public String signRecords;
    }
}
