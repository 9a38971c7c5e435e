/*
 * Holds one integral record: a date and a name as strings, an int quantity, a rule id and an int
 * type. The no-arg constructor leaves the strings null and the ints 0, and values are stored
 * without checks.
 */
package com.altavan.akasodv.common.model;

public class IntegralInfoModel {
    /**
     * The date is text; sort or compare it only after parsing.
     */
    private String integralDate;
    private String integralName;
    private int integralQuantity;
    private int integralRuleId;//积分规则项的id
    private int integralType;//积分类型

    public IntegralInfoModel() {
    }

    public String getIntegralDate() {
        return integralDate;
    }

    public String getIntegralName() {
        return integralName;
    }

    public int getIntegralQuantity() {
        return integralQuantity;
    }

    public int getIntegralRuleId() {
        return integralRuleId;
    }

    public int getIntegralType() {
        return integralType;
    }

    public void setIntegralDate(String integralDate) {
        this.integralDate = integralDate;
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

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }
}
