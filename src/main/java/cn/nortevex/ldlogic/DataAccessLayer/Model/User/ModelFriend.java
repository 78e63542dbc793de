package cn.nortevex.ldlogic.DataAccessLayer.Model.User;

/**
 * Friendship status as the server sends it ("friendStatus" of a friend list entry).
 */
public class ModelFriend {
    public String userIdMine;
    public String userIdFriend;
    public String nickNameFriend;
    public int type;
    public boolean isEmergencyContact;
}
