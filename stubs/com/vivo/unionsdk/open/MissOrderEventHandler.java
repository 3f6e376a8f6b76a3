package com.vivo.unionsdk.open;

import java.util.List;

/** Stand-in for vivo's union SDK: receives the paid orders not yet reported complete. */
public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> list);
}
