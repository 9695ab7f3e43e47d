package cn.norvavio.pdf.share.json.entity;

import java.io.Serializable;

/**
 * A config or server bean that is filled from JSON (remote config, pay server replies). Such
 * beans also travel in intents and arguments, so they are serializable.
 */
public interface ConfigSource extends Serializable {
}
