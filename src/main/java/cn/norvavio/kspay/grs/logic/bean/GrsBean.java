/*
 * Models a JSON service-address document that Gson fills in. At the top level it has lists of
 * applications, services and zone groups, plus version and description strings. Services nest down
 * through servings to an address whose ROOT entry holds host, port, path, scheme and insecure as
 * strings. Applications and servings refer to other entries only by plain strings, so callers must
 * match those themselves. Keys missing from the JSON leave the matching fields null.
 */
package cn.norvavio.kspay.grs.logic.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Warnings are silenced because Gson reads and writes the fields reflectively, not only through
 * the accessors.
 */
@SuppressWarnings("unused")
public class GrsBean {
    @Expose @SerializedName("applications")
    private List<Application> mApplications;

    @Expose @SerializedName("description")
    private String mDescription;

    @Expose @SerializedName("services")
    private List<Service> mServices;

    @Expose @SerializedName("version")
    private String mVersion;

    @Expose @SerializedName("zoneGroups")
    private List<ZoneGroup> mZoneGroups;

    public List<Application> getApplications() { return mApplications; }

    public String getDescription() { return mDescription; }

    public List<Service> getServices() { return mServices; }

    public String getVersion() { return mVersion; }

    public List<ZoneGroup> getZoneGroups() { return mZoneGroups; }

    public void setApplications(List<Application> applications) { mApplications = applications; }

    public void setDescription(String description) { mDescription = description; }

    public void setServices(List<Service> services) { mServices = services; }

    public void setVersion(String version) { mVersion = version; }

    public void setZoneGroups(List<ZoneGroup> zoneGroups) { mZoneGroups = zoneGroups; }


    /**
     * One application entry. Its services are bare name strings rather than Service objects, and
     * isPrivate stays false when the JSON has no such key.
     */
    public class Application {
        @Expose @SerializedName("cacheControl")
        private String mCacheControl;

        @Expose @SerializedName("isPrivate")
        private boolean mIsPrivate;

        @Expose @SerializedName("name")
        private String mName;

        @Expose @SerializedName("services")
        private List<String> mServices;

        public String getCacheControl() { return mCacheControl; }

        public String getName() { return mName; }

        public List<String> getServices() { return mServices; }

        public boolean isPrivate() { return mIsPrivate; }

        public void setCacheControl(String cacheControl) { mCacheControl = cacheControl; }

        public void setName(String name) { mName = name; }

        public void setPrivate(boolean yes) { mIsPrivate = yes; }

        public void setServices(List<String> services) { mServices = services; }
    }

    /**
     * One named service holding its servings list. routeBy is kept as a raw string that nothing in
     * this class interprets.
     */
    public class Service {
        @Expose @SerializedName("servings")
        private List<Serving> mServings;
        @Expose @SerializedName("routeBy")
        private String mRouteBy;
        @Expose @SerializedName("description")
        private String mDescription;
        @Expose @SerializedName("name")
        private String mName;

        public Service(List<Serving> servings, String routeBy, String description,
                       String name) {
            mServings = servings;
            mRouteBy = routeBy;
            mDescription = description;
            mName = name;
        }

        public String getDescription() { return mDescription; }

        public String getName() { return mName; }

        public String getRouteBy() { return mRouteBy; }

        public List<Serving> getServings() { return mServings; }

        public void setDescription(String description) { mDescription = description; }

        public void setName(String name) { mName = name; }

        public void setRouteBy(String routeBy) { mRouteBy = routeBy; }

        public void setServings(List<Serving> servings) { mServings = servings; }

        /**
         * Links one address object to a zone group given only by the zoneGroup string. Despite its
         * plural key, addresses holds a single Address, not a list.
         */
        public class Serving {
            @Expose @SerializedName("addresses")
            private Address mAddresses;

            @Expose @SerializedName("zoneGroup")
            private String mZoneGroup;

            public Address getAddresses() { return mAddresses; }

            public String getZoneGroup() { return mZoneGroup; }

            public void setAddresses(Address addresses) { mAddresses = addresses; }

            public void setZoneGroup(String zoneGroup) { mZoneGroup = zoneGroup; }

            /**
             * Wraps a JSON object whose only mapped key is ROOT; Gson skips any other keys in that
             * object.
             */
            public class Address {

                @Expose @SerializedName("ROOT")
                private Root mRoot;

                public Root getRoot() { return mRoot; }

                public void setRoot(Root root) { mRoot = root; }

                /**
                 * Every endpoint part, including port and insecure, stays a String exactly as it
                 * appears in the JSON. A caller needing a number or boolean must parse it, e.g.
                 * port "8443" to 8443.
                 */
                public class Root {
                    @Expose @SerializedName("host")
                    private String mHost;
                    @Expose @SerializedName("insecure")
                    private String mInsecure;
                    @Expose @SerializedName("path")
                    private String mPath;
                    @Expose @SerializedName("port")
                    private String mPort;
                    @Expose @SerializedName("scheme")
                    private String mScheme;

                    public String getHost() { return mHost; }

                    public String getInsecure() { return mInsecure; }

                    public String getPath() { return mPath; }

                    public String getPort() { return mPort; }

                    public String getScheme() { return mScheme; }

                    public void setHost(String host) { mHost = host; }

                    public void setInsecure(String insecure) { mInsecure = insecure; }

                    public void setPath(String path) { mPath = path; }

                    public void setPort(String port) { mPort = port; }

                    public void setScheme(String scheme) { mScheme = scheme; }
                }
            }
        }
    }

    /**
     * Describes a zone group by id and name, with its zones as name strings; nothing here ties a
     * Serving's zoneGroup string to either field.
     */
    public class ZoneGroup {
        @Expose @SerializedName("description")
        private String mDescription;
        @Expose @SerializedName("id")
        private String mId;
        @Expose @SerializedName("name")
        private String mName;
        @Expose @SerializedName("zones")
        private List<String> mZones;

        public String getDescription() { return mDescription; }

        public String getId() { return mId; }

        public String getName() { return mName; }

        public List<String> getZones() { return mZones; }

        public void setDescription(String description) { mDescription = description; }

        public void setId(String id) { mId = id; }

        public void setName(String name) { mName = name; }

        public void setZones(List<String> zones) { mZones = zones; }
    }
}
