package cn.norvavio.kspay.grs.logic.bean;

import d.d.f.z.a_2;
import d.d.f.z.c_2;

import java.util.List;

/**
 * Tree of applications, services and zone groups, plus a version and description. Every list or
 * string may be null when unset.
 */
@SuppressWarnings("unused")
public class GrsBean {
    @a_2 @c_2("applications")
    private List<Application> mApplications;

    @a_2 @c_2("description")
    private String mDescription;

    @a_2 @c_2("services")
    private List<Service> mServices;

    @a_2 @c_2("version")
    private String mVersion;

    @a_2 @c_2("zoneGroups")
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
     * Inner (non-static) classes hold a reference to their enclosing instance, so creating one
     * needs an outer object, e.g. bean.new Application().
     */
    public class Application {
        @a_2 @c_2("cacheControl")
        private String mCacheControl;

        /**
         * Primitive, so an unset value reads as false, never null.
         */
        @a_2 @c_2("isPrivate")
        private boolean mIsPrivate;

        @a_2 @c_2("name")
        private String mName;

        @a_2 @c_2("services")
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

    public class Service {
        @a_2 @c_2("servings")
        private List<Serving> mServings;
        @a_2 @c_2("routeBy")
        private String mRouteBy;
        @a_2 @c_2("description")
        private String mDescription;
        @a_2 @c_2("name")
        private String mName;

        /**
         * This is the only constructor, so Service has no no-argument constructor; any argument
         * may be null.
         */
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
         * Nested inside Service, so each Serving needs a Service instance to be created. The zone
         * group is kept as a plain string.
         */
        public class Serving {
            /**
             * Despite the plural name, this holds a single Address, not a list.
             */
            @a_2 @c_2("addresses")
            private Address mAddresses;

            @a_2 @c_2("zoneGroup")
            private String mZoneGroup;

            public Address getAddresses() { return mAddresses; }

            public String getZoneGroup() { return mZoneGroup; }

            public void setAddresses(Address addresses) { mAddresses = addresses; }

            public void setZoneGroup(String zoneGroup) { mZoneGroup = zoneGroup; }

            public class Address {

                /**
                 * Only the entry under the key ROOT is modelled.
                 */
                @a_2 @c_2("ROOT")
                private Root mRoot;

                public Root getRoot() { return mRoot; }

                public void setRoot(Root root) { mRoot = root; }

                public class Root {
                    @a_2 @c_2("host")
                    private String mHost;
                    /**
                     * Insecure and port are strings, not a boolean or number; callers must convert
                     * them and handle null.
                     */
                    @a_2 @c_2("insecure")
                    private String mInsecure;
                    @a_2 @c_2("path")
                    private String mPath;
                    @a_2 @c_2("port")
                    private String mPort;
                    @a_2 @c_2("scheme")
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
     * Zones are plain strings with no link to other objects here.
     */
    public class ZoneGroup {
        @a_2 @c_2("description")
        private String mDescription;
        @a_2 @c_2("id")
        private String mId;
        @a_2 @c_2("name")
        private String mName;
        @a_2 @c_2("zones")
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
