/*
 * Carries three float amounts for one account view (available capital, equity and used margin) in
 * private fields reached through plain getters and setters, with no checks or derived values.
 */
package com.neusoft.dcegame.db.vo;

public class AllInfoVO
{
    private float availableCapital;// 可用资金
    private float equity; // 权益
    private float usedMargin;// 已用保证金

    public float getAvailableCapital()
    {
        return availableCapital;
    }

    public float getEquity()
    {
        return equity;
    }

    public float getUsedMargin()
    {
        return usedMargin;
    }

    public void setAvailableCapital(float availableCapital)
    {
        this.availableCapital = availableCapital;
    }

    public void setEquity(float equity)
    {
        this.equity = equity;
    }

    public void setUsedMargin(float usedMargin)
    {
        this.usedMargin = usedMargin;
    }
}
