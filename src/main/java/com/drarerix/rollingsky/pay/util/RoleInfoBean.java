/*
 * Plain public fields fixed at construction. In VivoSign only roleId and roleName enter the signed
 * parameters, and a null bean counts as both being empty.
 */
package com.drarerix.rollingsky.pay.util;

/**
 * The buyer's game role as vivo pay gets it.
 */
public class RoleInfoBean {
    public final String balance;
    public final String vip;
    public final String level;
    public final String party;
    public final String roleId;
    public final String roleName;
    public final String serverName;

    public RoleInfoBean(String balance, String vip, String level, String party, String roleId,
                        String roleName, String serverName) {
        this.balance = balance;
        this.vip = vip;
        this.level = level;
        this.party = party;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverName = serverName;
    }
}
