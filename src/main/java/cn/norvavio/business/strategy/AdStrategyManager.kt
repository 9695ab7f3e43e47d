package cn.norvavio.business.strategy

import androidx.lifecycle.Observer
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 策略管理: the strategies of the ad scenes and configs by id, as the ad server sent them
 * (AdLoader); observers hear of each update. A strategy without a config of its id keeps its
 * defaults.
 */
object AdStrategyManager {

    private val configs = ConcurrentHashMap<String, JSONObject>()

    private val observers = CopyOnWriteArrayList<Observer<Boolean>>()

    @JvmStatic
    fun getInstance(): AdStrategyManager = this

    fun addObserver(observer: Observer<Boolean>) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: Observer<Boolean>) {
        observers.remove(observer)
    }

    /**
     * Takes each key of json as a strategy id with its config object, then tells the observers.
     */
    @JvmStatic
    fun update(json: JSONObject) {
        json.keys().forEach { key ->
            json.optJSONObject(key)?.let { configs[key] = it }
        }
        observers.forEach { it.onChanged(true) }
    }

    @JvmStatic
    fun clear() {
        configs.clear()
        observers.forEach { it.onChanged(true) }
    }

    /**
     * A new cls filled from the config of id (AdStrategy.parse or BaseAdConfig.parseConfig), or
     * null when cls cannot be made.
     */
    @JvmStatic
    fun <T> loadStrategy(id: String, cls: Class<T>): T? {
        val t = try {
            cls.getDeclaredConstructor().newInstance()
        } catch (e: Exception) {
            return null
        }
        val json = configs[id] ?: return t
        when (t) {
            is AdStrategy -> t.parse(json)
            is BaseAdConfig -> t.parseConfig(json)
        }
        return t
    }

    @JvmStatic
    fun <T> getStrategy(key: String, cls: Class<T>): T? = loadStrategy(key, cls)
}
