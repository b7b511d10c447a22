/*
 * Invitation data from the server: an id and flag, a share link and text, a short description, and
 * counts kept as strings.
 */
package com.lorletro.buyer.bean;

public class InvitionInfo {
    public int invite_id;
    public String short_url;
    public String content;
    public int invite_flag;
    public String brief_desc;
    public String red_invite_num;
    public String bindopenid_url;
    public String invitee_count;
    public String user_id;
}
