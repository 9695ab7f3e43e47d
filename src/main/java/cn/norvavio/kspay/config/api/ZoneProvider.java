package cn.norvavio.kspay.config.api;

/**
 * Consulted only when the group is empty.
 */
public interface ZoneProvider {
    String getZone();
}
