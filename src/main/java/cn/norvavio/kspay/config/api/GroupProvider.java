package cn.norvavio.kspay.config.api;

/**
 * GrsApiProxy asks for the group first. An empty group falls back to the zone.
 */
public interface GroupProvider {
    String getGroup();
}
