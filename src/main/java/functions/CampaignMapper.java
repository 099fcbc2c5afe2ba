/*
 * CallbackObserver in mode 1 calls buildCampaign once per item.
 */
package functions;

/** A function applied to each item of a chain; what it throws ends the chain with onError. */
public interface CampaignMapper {
    Object buildCampaign(Object item) throws Exception;
}
