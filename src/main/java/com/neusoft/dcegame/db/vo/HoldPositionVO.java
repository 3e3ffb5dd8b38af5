/*
 * Holds one flat position row as public fields, each with a plain getter and setter and no
 * validation. It has the same fields as DisplayHoldPositionVO except subList, with two differences
 * noted below. Its public fields are what DbManager's reflective mapper can fill by column name.
 */
package com.neusoft.dcegame.db.vo;

public class HoldPositionVO
{
    public String id;
    public int nIndex;
    public String assemblyId;
    public String assemblyName;
    public int type;
    /**
     * Spelled callOrPutType here, unlike callOrPutTpe in DisplayHoldPositionVO. Because the mapper
     * matches field names to column names ignoring case, each class reads this value from a
     * differently named column.
     */
    public int callOrPutType;
    /**
     * An int here but a long in DisplayHoldPositionVO, so a value above Integer.MAX_VALUE from
     * that class cannot be held here.
     */
    public int hands;
    public float openPrice;
    public float strikePrice;
    public float averagePrice;
    public int contractType;
    public String contractName;
    public float profitAndLoss;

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

    public int getCallOrPutType()
    {
        return callOrPutType;
    }

    public String getContractName()
    {
        return contractName;
    }

    public int getContractType()
    {
        return contractType;
    }

    public int getHands()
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

    public void setCallOrPutType(int callOrPutType)
    {
        this.callOrPutType = callOrPutType;
    }

    public void setContractName(String contractName)
    {
        this.contractName = contractName;
    }

    public void setContractType(int contractType)
    {
        this.contractType = contractType;
    }

    public void setHands(int hands)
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

    public void setType(int type)
    {
        this.type = type;
    }

    public void setnIndex(int nIndex)
    {
        this.nIndex = nIndex;
    }
}
