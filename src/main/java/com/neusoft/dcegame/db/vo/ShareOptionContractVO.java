/*
 * Holds one option contract's trading details, mostly in private fields reached through plain
 * getters and setters. It implements Serializable, so an instance can be written out and read back
 * with Java serialization.
 */
package com.neusoft.dcegame.db.vo;

import java.io.Serializable;

public class ShareOptionContractVO implements Serializable
{
    /**
     * A fixed version id, so serialized instances stay readable after edits to the class as long
     * as the field changes are compatible under Java serialization rules.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The only public field. DbManager's mapper reads public fields only, so this is the one value
     * it could fill on this class.
     */
    public String assemblyName;
    private int buyOrSaleType; // 买卖类型
    private float cashDeposit; // 保证金
    private String contractName;// 合约名称
    private float contractPrice;// 合约价格
    private int contractType; // 合约类型 0买方，1卖方
    private float royaltyPirce;// 权利金价格
    private int callOrPutType; // 看涨或者看跌 0看涨 1看跌

    public String getAssemblyName()
    {
        return assemblyName;
    }

    public int getBuyOrSaleType()
    {
        return buyOrSaleType;
    }

    public int getCallOrPutType()
    {
        return callOrPutType;
    }

    public float getCashDeposit()
    {
        return cashDeposit;
    }

    public String getContractName()
    {
        return contractName;
    }

    public float getContractPrice()
    {
        return contractPrice;
    }

    public int getContractType()
    {
        return contractType;
    }

    public float getRoyaltyPirce()
    {
        return royaltyPirce;
    }

    public void setAssemblyName(String assemblyName)
    {
        this.assemblyName = assemblyName;
    }

    public void setBuyOrSaleType(int buyOrSaleType)
    {
        this.buyOrSaleType = buyOrSaleType;
    }

    public void setCallOrPutType(int callOrPutType)
    {
        this.callOrPutType = callOrPutType;
    }

    public void setCashDeposit(float cashDeposit)
    {
        this.cashDeposit = cashDeposit;
    }

    public void setContractName(String contractName)
    {
        this.contractName = contractName;
    }

    public void setContractPrice(float contractPrice)
    {
        this.contractPrice = contractPrice;
    }

    public void setContractType(int contractType)
    {
        this.contractType = contractType;
    }

    public void setRoyaltyPirce(float royaltyPirce)
    {
        this.royaltyPirce = royaltyPirce;
    }
}
