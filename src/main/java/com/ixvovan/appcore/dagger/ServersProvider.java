package com.ixvovan.appcore.dagger;

import com.ixvovan.core.models.response.ServerResponse.ServerAddress;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * The image servers of the config, the one in use, and the ping results per address.
 */
public interface ServersProvider {
    List<ServerAddress> getServers();

    void setServers(List<ServerAddress> items);

    ServerAddress getCurrentServer();

    void setCurrentServer(ServerAddress server);

    Map<String, Pair<String, Long>> getServerTimes();
}
