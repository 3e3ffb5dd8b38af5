/*
 * Holds one event record as int codes plus a prompt text, and the codes for curOrLaterType and
 * longOrShortType take the values listed beside those fields. Fields are public and are mirrored
 * by plain getters and setters.
 */
package com.neusoft.dcegame.db.vo;

/**
 * 事件VO
 * 
 */
public class EventsVO
{
    public int ID; // 事件ID
    public int index; // 具体事件
    public int impactType; // 影响情况
    public int curOrLaterType; // 0:当前合约，1：后续月合约
    public int longOrShortType;// 0:等待买入（期权），1：等待卖出（期权），2：多头，3：空头  
    public String tipMsgStr; // 提示信息
    
    public int getCurOrLaterType()
    {
        return curOrLaterType;
    }
    public int getID()
    {
        return ID;
    }
    public int getImpactType()
    {
        return impactType;
    }
    public int getIndex()
    {
        return index;
    }
    public int getLongOrShortType()
    {
        return longOrShortType;
    }
    public String getTipMsgStr()
    {
        return tipMsgStr;
    }
    public void setCurOrLaterType(int curOrLaterType)
    {
        this.curOrLaterType = curOrLaterType;
    }
    /**
     * The parameter is the lowercase id but it sets the field ID. DbManager's mapper ignores case,
     * so a column named id or ID would fill it.
     */
    public void setID(int id)
    {
        ID = id;
    }
    public void setImpactType(int impactType)
    {
        this.impactType = impactType;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }
    public void setLongOrShortType(int longOrShortType)
    {
        this.longOrShortType = longOrShortType;
    }
    public void setTipMsgStr(String tipMsgStr)
    {
        this.tipMsgStr = tipMsgStr;
    }
}
