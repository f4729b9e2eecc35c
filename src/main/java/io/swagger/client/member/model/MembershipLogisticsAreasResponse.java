package io.swagger.client.member.model; public class MembershipLogisticsAreasResponse { } // SKELETON
