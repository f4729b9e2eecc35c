package io.swagger.client.member.model; public class MembershipPincodeVerificationRequest { } // SKELETON
