package com.torvavel.mazboxuser.Model;

/**
 * One delivery plan a product can be subscribed on.
 */
public class Plan_List_Model {
    /**
     * The same key the subscriptions list shows as the plan's text.
     */
    private String plans;
    private String plan_id;

    public String getPlans() {
        return plans;
    }

    public void setPlans(String plans) {
        this.plans = plans;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }
}
