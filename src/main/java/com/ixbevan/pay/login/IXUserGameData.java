/*
 * Carries the role data the game supplies for its logged-in player. It is held as eight final
 * strings set once by the constructor and returned by plain getters. Balance and levels are kept
 * as text, so nothing here parses or checks them.
 */
package com.ixbevan.pay.login;

/**
 * The game's data of the logged-in player's role, filled by the game.
 */
public class IXUserGameData {
    private final String userRoleId;
    private final String userRoleName;
    private final String userBalance;
    private final String userRoleLevel;
    private final String userVipLevel;
    private final String userZoneId;
    private final String userZoneName;
    private final String userPartyName;

    /**
     * Every argument is a String, so swapping two of them, such as role level and VIP level, still
     * compiles and goes unnoticed.
     */
    public IXUserGameData(String userRoleId, String userRoleName, String userBalance, String userRoleLevel,
                          String userVipLevel, String userZoneId, String userZoneName, String userPartyName) {
        this.userRoleId = userRoleId;
        this.userRoleName = userRoleName;
        this.userBalance = userBalance;
        this.userRoleLevel = userRoleLevel;
        this.userVipLevel = userVipLevel;
        this.userZoneId = userZoneId;
        this.userZoneName = userZoneName;
        this.userPartyName = userPartyName;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public String getUserBalance() {
        return userBalance;
    }

    public String getUserRoleLevel() {
        return userRoleLevel;
    }

    public String getUserVipLevel() {
        return userVipLevel;
    }

    public String getUserZoneId() {
        return userZoneId;
    }

    public String getUserZoneName() {
        return userZoneName;
    }

    public String getUserPartyName() {
        return userPartyName;
    }
}
