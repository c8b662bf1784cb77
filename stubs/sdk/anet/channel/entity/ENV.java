// Stand-in for anet.channel.entity.ENV of the Umeng push SDK's network layer: the server environment.
package anet.channel.entity;

public enum ENV {
    ONLINE
}
