package network.http.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * OkGo requests whose reply is read as a string (see ResponseCallback).
 */
public class HttpRequests {

    public static GetRequest<String> get(String url) {
        return OkGo.<String>get(url);
    }

    public static PostRequest<String> post(String url) {
        return OkGo.<String>post(url);
    }

    public static DeleteRequest<String> delete(String url) {
        return OkGo.<String>delete(url);
    }
}
