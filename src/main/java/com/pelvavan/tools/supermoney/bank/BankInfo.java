/*
 * Describes a bank by numeric id, name, type, alias and remark. Equality and hash use only the id,
 * so two entries with different names but the same id count as the same bank, including two
 * unregistered banks with id 0. copy builds a new instance carrying all five fields, and clone
 * returns that copy.
 */
package com.pelvavan.tools.supermoney.bank;

import java.io.Serializable;

/**
 * @description 银行信息
 */
public class BankInfo implements Serializable {

    private static final long serialVersionUID = -7307793038588453651L;

    private int id; //id

    private String name; //名称

    private int type; //类别

    private String alias; //别名

    private String remark;// 备注

    public BankInfo() {
    }

    public BankInfo(int id) {
        this.setId(id);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof BankInfo) {
            return this.getId() == ((BankInfo) o).getId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public BankInfo copy() {
        BankInfo info = new BankInfo();
        info.setAlias(this.getAlias());
        info.setType(type);
        info.setId(id);
        info.setName(name);
        info.setRemark(remark);
        return info;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
