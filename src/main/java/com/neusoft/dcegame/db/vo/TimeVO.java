/*
 * Groups the string tDate, the list actions and the float lastPrice. actions starts as an empty
 * raw ArrayList, so getActions returns non-null until setActions replaces it, and its elements are
 * untyped.
 */
package com.neusoft.dcegame.db.vo;

import java.util.ArrayList;

/**
 * 时间段VO
 * 
 * 
 */
public class TimeVO
{
    private String tDate; // 当前日期
    private ArrayList actions = new ArrayList(); // 当天交易动作
    private float lastPrice; // 最新价格

    public ArrayList getActions()
    {
        return actions;
    }

    public float getLastPrice()
    {
        return lastPrice;
    }

    public String gettDate()
    {
        return tDate;
    }

    public void setActions(ArrayList actions)
    {
        this.actions = actions;
    }

    public void setLastPrice(float lastPrice)
    {
        this.lastPrice = lastPrice;
    }

    public void settDate(String tDate)
    {
        this.tDate = tDate;
    }
}
