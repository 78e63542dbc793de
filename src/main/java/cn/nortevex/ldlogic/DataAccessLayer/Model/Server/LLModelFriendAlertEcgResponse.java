package cn.nortevex.ldlogic.DataAccessLayer.Model.Server;

/**
 * Detail of one urgent alert message, in the shape the alert was posted.
 */
public class LLModelFriendAlertEcgResponse {
    public LLModelFriendAlertEcgPost.DataItem dataItem;
    public LLModelFriendAlertEcgPost.AlertMsg alertMsg;
}
