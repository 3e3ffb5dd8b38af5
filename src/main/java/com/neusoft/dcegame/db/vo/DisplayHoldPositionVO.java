/*
 * Holds one held-position row for display, and subList can hold further objects of this same
 * class, so a combination and its legs form a tree. Every field is public and also has a plain
 * getter and setter, and none of them validates or derives a value. Public fields are what
 * DbManager's reflective mapper can fill, matching each one to a column whose name equals the
 * field name, ignoring case.
 */
package com.neusoft.dcegame.db.vo;

import java.util.List;

public class DisplayHoldPositionVO
{
    public String assemblyId; // 组合id
    public String assemblyName; // 组合名称
    public int type; // 0：标准合约，1：期权组合
    public String id; // 标准合约id
    /**
     * The mapper matches on the exact field name, ignoring case, so this spelling decides which
     * column fills it. It also differs from callOrPutType in HoldPositionVO.
     */
    public int callOrPutTpe; // 0：CALL,1：PUT
    /**
     * Held as a long here, while HoldPositionVO keeps hands as an int, so copying from this class
     * into that one needs a narrowing cast.
     */
    public long hands; // 手数
    public float openPrice; // 开仓价
    public float averagePrice; // 平均价
    public float strikePrice; // 行权价
    public int contractType; // 0：买权，1：卖权
    public float profitAndLoss; // 浮动盈亏
    /**
     * The legs of a combination.
     */
    public List<DisplayHoldPositionVO> subList; // 子组合List
    public String contractName; // 合约名称
    public int nIndex;

    public String getAssemblyId()
    {
        return assemblyId;
    }

    public String getAssemblyName()
    {
        return assemblyName;
    }

    public float getAveragePrice()
    {
        return averagePrice;
    }

    public int getCallOrPutTpe()
    {
        return callOrPutTpe;
    }

    public String getContractName()
    {
        return contractName;
    }

    public int getContractType()
    {
        return contractType;
    }

    public long getHands()
    {
        return hands;
    }

    public String getId()
    {
        return id;
    }

    public float getOpenPrice()
    {
        return openPrice;
    }

    public float getProfitAndLoss()
    {
        return profitAndLoss;
    }

    public float getStrikePrice()
    {
        return strikePrice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding legs through it changes this object.
     * It stays null until a list is assigned.
     */
    public List<DisplayHoldPositionVO> getSubList()
    {
        return subList;
    }

    public int getType()
    {
        return type;
    }

    public int getnIndex()
    {
        return nIndex;
    }

    public void setAssemblyId(String assemblyId)
    {
        this.assemblyId = assemblyId;
    }

    public void setAssemblyName(String assemblyName)
    {
        this.assemblyName = assemblyName;
    }

    public void setAveragePrice(float averagePrice)
    {
        this.averagePrice = averagePrice;
    }

    public void setCallOrPutTpe(int callOrPutTpe)
    {
        this.callOrPutTpe = callOrPutTpe;
    }

    public void setContractName(String contractName)
    {
        this.contractName = contractName;
    }

    public void setContractType(int contractType)
    {
        this.contractType = contractType;
    }

    public void setHands(long hands)
    {
        this.hands = hands;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setOpenPrice(float openPrice)
    {
        this.openPrice = openPrice;
    }

    public void setProfitAndLoss(float profitAndLoss)
    {
        this.profitAndLoss = profitAndLoss;
    }

    public void setStrikePrice(float strikePrice)
    {
        this.strikePrice = strikePrice;
    }

    public void setSubList(List<DisplayHoldPositionVO> subList)
    {
        this.subList = subList;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setnIndex(int nIndex)
    {
        this.nIndex = nIndex;
    }
}
