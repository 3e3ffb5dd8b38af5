/*
 * Plain holder with no logic: the setters store the title and content strings as given, null
 * included, and the getters return them.
 */
package com.neusoft.dcegame.db.vo;

/**
 * 知识条目VO：知识列表中一条的标题和内容。
 */
public class KnowledgeInfoVO
{
    private String title; // 标题
    private String content; // 内容

    public String getContent()
    {
        return content;
    }

    public String getTitle()
    {
        return title;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }
}
