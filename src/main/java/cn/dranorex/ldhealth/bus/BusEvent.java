package cn.dranorex.ldhealth.bus;

public class BusEvent extends b.g.i.d_2<String, Object> {

    /**
     * action is passed first and the payload second, matching how RxBus2 reads first and second.
     */
    public BusEvent(String action, Object o) {
        super(action, o);
    }
}
