package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

import java.util.List;

/**
 * The "data" part of the urgent alert message list reply.
 */
public class LLModelAlertFriendMsgListResponse {
    public List<Message> messages;

    public static class Message {
        public LLModelFriendAlertEcgPost.DataItem dataItem;
        public LLModelFriendAlertEcgPost.AlertMsg alertMsg;
    }
}
