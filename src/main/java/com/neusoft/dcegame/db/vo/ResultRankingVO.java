/*
 * Ranking row holder whose five public String fields can be read or set directly; id and ranking
 * have no getters, so callers read them through the fields.
 */
package com.neusoft.dcegame.db.vo;

/**
 * 排行榜VO：result_ranking 表的一行。
 * 
 * The fields are public Strings because DbManager fills only public fields, matching column names
 * case-insensitively and building each value through String's String constructor.
 */
public class ResultRankingVO
{
    public String id; // 记录ID
    public String ranking; // 排名
    public String name; // 玩家名称
    public String profit; // 权益
    public String date; // 日期

    public String getDate()
    {
        return date;
    }

    public String getName()
    {
        return name;
    }

    public String getProfit()
    {
        return profit;
    }
}
