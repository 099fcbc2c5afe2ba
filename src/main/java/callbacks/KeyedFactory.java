/*
 * Builds a VersionInfo by asking the extractor for a value from the same context and turning it
 * into text. String.valueOf makes a null answer into the text "null" instead of failing.
 */
package callbacks;

import functions.CampaignMapper;

import version.VersionInfo;

/** Kind 3 is a component factory that gives VersionInfo(name, the extractor's answer for the Context). */
public final class KeyedFactory implements CampaignMapper {
    public final String name;
    public final CampaignMapper extractor;
    public final int kind;

    public KeyedFactory(String name, CampaignMapper extractor, int kind) {
        this.name = name;
        this.extractor = extractor;
        this.kind = kind;
    }

    @Override
    public Object buildCampaign(Object context) throws Exception {
        return new VersionInfo(name, String.valueOf(extractor.buildCampaign(context)));
    }
}
