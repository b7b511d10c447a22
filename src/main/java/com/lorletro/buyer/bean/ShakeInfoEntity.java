/*
 * Bean reached only through getters and setters. It holds an int userSurplus, a shake_id and a
 * list of entries; each entry carries phone_mob, winner_name and add_time as strings.
 */
package com.lorletro.buyer.bean;

import java.util.List;

/**
 * Description : 摇一摇页面的模型
 *
 */
public class ShakeInfoEntity {

    private int userSurplus;
    private int shake_id;

    /**
     * Stays null until setShakeLists is called, so callers iterating getShakeLists must handle
     * null.
     */
    private List<ShakeListsEntity> shakeLists;

    public int getUserSurplus() {
        return userSurplus;
    }

    public void setUserSurplus(int userSurplus) {
        this.userSurplus = userSurplus;
    }

    public int getShake_id() {
        return shake_id;
    }

    public void setShake_id(int shake_id) {
        this.shake_id = shake_id;
    }

    public List<ShakeListsEntity> getShakeLists() {
        return shakeLists;
    }

    public void setShakeLists(List<ShakeListsEntity> shakeLists) {
        this.shakeLists = shakeLists;
    }

    /**
     * Static nested class, so entries can be created without an outer instance. add_time is kept
     * as text, so any parsing or ordering by time is left to the caller.
     */
    public static class ShakeListsEntity {
        private String phone_mob;
        private String winner_name;
        private String add_time;

        public String getPhone_mob() {
            return phone_mob;
        }

        public void setPhone_mob(String phone_mob) {
            this.phone_mob = phone_mob;
        }

        public String getWinner_name() {
            return winner_name;
        }

        public void setWinner_name(String winner_name) {
            this.winner_name = winner_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
