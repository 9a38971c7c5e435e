/*
 * Response wrapper for task lists. It holds top-level code, message and state strings plus a
 * DataBean whose day and week lists hold TaskListBean entries. Each task carries a name, an
 * integral quantity, a rule id, a URL, a finished flag and two counts. Nothing fills defaults, so
 * a caller reads getData(), then one of the lists, then each task's fields, and must check for
 * null at each step.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class PointTaskModel {


    /**
     * code and state are never compared to anything here, so any success check lives in the
     * caller.
     */
    private String code;
    private DataBean data;
    private String message;
    private String state;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getState() {
        return state;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Day and week tasks share the TaskListBean type, so one item class and one rendering path can
     * serve both lists.
     */
    public static class DataBean {
        private List<TaskListBean> dayTaskList;
        private List<TaskListBean> weekTaskList;

        public List<TaskListBean> getDayTaskList() {
            return dayTaskList;
        }

        public List<TaskListBean> getWeekTaskList() {
            return weekTaskList;
        }

        public void setDayTaskList(List<TaskListBean> dayTaskList) {
            this.dayTaskList = dayTaskList;
        }

        public void setWeekTaskList(List<TaskListBean> weekTaskList) {
            this.weekTaskList = weekTaskList;
        }

        public static class TaskListBean {

            private String integralName;
            /**
             * The quantity is stored as given; zero or negative values are not rejected.
             */
            private int integralQuantity;
            private int integralRuleId;
            private String integralUrl;
            /**
             * isFinished is an int rather than a boolean. Its values are not interpreted here, and
             * it reads 0 when the field is absent.
             */
            private int isFinished;
            private int plannedNumber;
            /**
             * No relation between plannedNumber and ruleNumber is enforced. For example,
             * plannedNumber 5 with ruleNumber 3 is stored as is.
             */
            private int ruleNumber;

            public String getIntegralName() {
                return integralName;
            }

            public int getIntegralQuantity() {
                return integralQuantity;
            }

            public int getIntegralRuleId() {
                return integralRuleId;
            }

            public String getIntegralUrl() {
                return integralUrl;
            }

            public int getIsFinished() {
                return isFinished;
            }

            public int getPlannedNumber() {
                return plannedNumber;
            }

            public int getRuleNumber() {
                return ruleNumber;
            }

            public void setIntegralName(String integralName) {
                this.integralName = integralName;
            }

            public void setIntegralQuantity(int integralQuantity) {
                this.integralQuantity = integralQuantity;
            }

            public void setIntegralRuleId(int integralRuleId) {
                this.integralRuleId = integralRuleId;
            }

            public void setIntegralUrl(String integralUrl) {
                this.integralUrl = integralUrl;
            }

            public void setIsFinished(int isFinished) {
                this.isFinished = isFinished;
            }

            public void setPlannedNumber(int plannedNumber) {
                this.plannedNumber = plannedNumber;
            }

            public void setRuleNumber(int ruleNumber) {
                this.ruleNumber = ruleNumber;
            }
        }
    }
}
