/*
 * Bundles what a component registry needs: the types a component provides, the types it needs, the
 * factory that builds it and the events it publishes. Every field is set once. The sets are stored
 * as given, not copied, so a caller that changes a set later also changes the spec.
 */
package components;

import functions.CampaignMapper;

import java.util.Set;

/** A component: the types it provides and needs, and the factory that makes it. */
public final class ComponentSpec<T> {
    public final String name;
    public final Set<QualifiedType<? extends T>> provided;
    public final Set<ComponentDependency> dependencies;
    public final int instantiation;
    public final int type;
    public final CampaignMapper factory;
    public final Set<Class<?>> publishedEvents;

    public ComponentSpec(String name, Set<QualifiedType<? extends T>> provided, Set<ComponentDependency> dependencies,
            int instantiation, int type, CampaignMapper factory, Set<Class<?>> publishedEvents) {
        this.name = name;
        this.provided = provided;
        this.dependencies = dependencies;
        this.instantiation = instantiation;
        this.type = type;
        this.factory = factory;
        this.publishedEvents = publishedEvents;
    }
}
