package cn.nortevex.ldnet.bean;

import cn.nortevex.ldlogic.DataAccessLayer.Model.Device.LLModelDevice;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.ModelFriend;

import java.util.List;

/**
 * The friend list reply: per friend the user, the friendship status and, if any, the device.
 */
public class EntityFriendList {
    public List<EntityFriendInfo> friendsInfo;

    public static class EntityFriendInfo {
        public LLModelUser user;
        public ModelFriend friendStatus;
        public LLModelDevice device;
    }
}
