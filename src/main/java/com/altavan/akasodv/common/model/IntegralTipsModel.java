/*
 * Holds an integral quantity, a rule id and isRecordIntegral, all ints defaulting to 0.
 */
package com.altavan.akasodv.common.model;

public class IntegralTipsModel {
    
    private int integralQuantity;
    private int integralRuleId;
    /**
     * An int rather than a boolean; the class does not limit it to 0 and 1, so callers decide
     * which values mean yes.
     */
    private int isRecordIntegral;//是否获得积分

    public IntegralTipsModel() {
    }

    public int getIntegralQuantity() {
        return integralQuantity;
    }

    public int getIntegralRuleId() {
        return integralRuleId;
    }

    public int getIsRecordIntegral() {
        return isRecordIntegral;
    }

    public void setIntegralQuantity(int integralQuantity) {
        this.integralQuantity = integralQuantity;
    }

    public void setIntegralRuleId(int integralRuleId) {
        this.integralRuleId = integralRuleId;
    }

    public void setIsRecordIntegral(int isRecordIntegral) {
        this.isRecordIntegral = isRecordIntegral;
    }
}
